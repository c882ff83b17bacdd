package com.zalrevio.aiplant.flow;

/**
 * The next step of a plant flow, as the flow classes decide it.
 */
public enum AiPlantFlowAction {
    /** Nothing to do. */
    NONE,
    /** Take a photo. */
    OPEN_CAMERA,
    /** Recognition is sure: show the result. */
    OPEN_RESULT,
    /** Recognition offers candidates: let the user confirm the species. */
    SHOW_SPECIES_CONFIRM,
    /** The photo was refused (not a plant, or not allowed). */
    SHOW_ILLEGAL,
    /** The photo is unclear: take it again. */
    RE_CAPTURE,
    /** The care photo matches the archive: go on with the care update. */
    CARE_COMPARE_PROCEED_UPDATE,
    /** The care photo may be another plant: ask the user. */
    CARE_COMPARE_NEED_CONFIRM
}
