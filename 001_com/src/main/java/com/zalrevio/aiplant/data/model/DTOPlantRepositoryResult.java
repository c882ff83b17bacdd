package com.zalrevio.aiplant.data.model;

import androidx.annotation.Nullable;

import com.melvinex.core.framework.DTOBaseModel;

/**
 * What AiPlantRepository hands its callers: the server's object when it came back usable, or the
 * reason it did not. The user the request was made for travels along, so an answer that arrives
 * after the user changed can be told apart.
 */
public class DTOPlantRepositoryResult<T> {

    private final boolean success;
    @Nullable
    private final T dto;
    @Nullable
    private final String errorMsg;
    @Nullable
    private final String userId;

    private DTOPlantRepositoryResult(boolean success, @Nullable T dto, @Nullable String errorMsg,
                                     @Nullable String userId) {
        this.success = success;
        this.dto = dto;
        this.errorMsg = errorMsg;
        this.userId = userId;
    }

    public static <T> DTOPlantRepositoryResult<T> success(T dto, @Nullable String userId) {
        return new DTOPlantRepositoryResult<>(true, dto, null, userId);
    }

    public static <T> DTOPlantRepositoryResult<T> failure(String errorMsg, @Nullable String userId) {
        return new DTOPlantRepositoryResult<>(false, null, errorMsg, userId);
    }

    /**
     * A server object that passes its own isAvailable check is a success; anything else fails with
     * the given message.
     */
    public static <T extends DTOBaseModel> DTOPlantRepositoryResult<T> of(@Nullable T dto, String failMsg,
                                                                         @Nullable String userId) {
        return DTOBaseModel.isValidate(dto) ? success(dto, userId) : failure(failMsg, userId);
    }

    public boolean isSuccess() {
        return success;
    }

    @Nullable
    public T getDto() {
        return dto;
    }

    @Nullable
    public String getErrorMsg() {
        return errorMsg;
    }

    @Nullable
    public String getUserId() {
        return userId;
    }
}
