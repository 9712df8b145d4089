package com.tallenix.tradesites.data.model.api.tallenix.framework;

import com.google.gson.annotations.SerializedName;

/**
 * Base of the API models: every answer may say whether it succeeded and carry a message.
 */
public class ModelBase {
    @SerializedName("Success")
    private Boolean success;

    @SerializedName("Message")
    private String message;

    public Boolean getSuccess() {
        return success;
    }

    public void setSuccess(Boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }
}
