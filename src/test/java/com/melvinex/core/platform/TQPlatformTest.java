package com.melvinex.core.platform;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

/**
 * The flavour is the first token of the build label, and only its predicates hold.
 */
public class TQPlatformTest {

    @Test
    public void thisBuildIsTheFlavourItsLabelNames() {
        assertEquals("wptq", TQPlatform.flavourOf("wptq_v1.7_gray_20261127"));
        assertEquals("wptq", TQPlatform.getFlavour());
        assertTrue(TQPlatform.isWptq());
        assertFalse(TQPlatform.isTqyb());
        assertFalse(TQPlatform.isAitq());
        assertFalse(TQPlatform.isMain());
    }
}
