package com.zalrevio.aiassist.bean;

import com.melvinex.core.framework.DTOBaseModel;
import com.melvinex.core.utils.StringUtils;

/**
 * One question card of the AI assistant; with its answer once asked for (getAIChatCardInfo).
 */
public class DTOAIAssistCardInfo extends DTOBaseModel {

    private String cardId;
    private String title;
    private String question;
    private String answer;

    public String getCardId() {
        return cardId;
    }

    public String getTitle() {
        return title;
    }

    /**
     * The question as asked; the card's title when the answer does not repeat it.
     */
    public String getQuestion() {
        return StringUtils.isNotEmpty(question) ? question : title;
    }

    public String getAnswer() {
        return answer;
    }

    @Override
    public boolean isAvailable() {
        return StringUtils.isNotEmpty(cardId);
    }
}
