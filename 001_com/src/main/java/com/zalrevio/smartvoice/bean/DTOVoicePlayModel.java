package com.zalrevio.smartvoice.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.List;

/**
 * A voice broadcast of the weather: the audio clips to play in order and the text they speak.
 */
public class DTOVoicePlayModel extends DTOBaseModel {

    private List<String> audioList;
    private String text;

    public List<String> getAudioList() {
        return audioList;
    }

    public String getText() {
        return text;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(audioList);
    }
}
