package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.CollectionUtil;

import java.util.Collections;
import java.util.List;

/**
 * The AI assistant's opening: its greeting and the question cards it offers for the city.
 */
public class DTOAIAssistMultiple extends DTOBaseModel {

    private String greeting;
    private List<DTOAIAssistCardInfo> cardList;

    public String getGreeting() {
        return greeting;
    }

    public List<DTOAIAssistCardInfo> getCardList() {
        return cardList == null ? Collections.emptyList() : cardList;
    }

    @Override
    public boolean isAvailable() {
        return CollectionUtil.isNotEmpty(cardList);
    }
}
