package com.tallenix.tradesites.data.api.repository.base;

/**
 * The result of one repository call: the data on success, or which kind of issue stopped it
 * (network: no response; API: a response that was not 2xx). Neither flag and no data means the
 * call answered without a body.
 */
public class Resource<T> {
    private T data;
    private boolean networkIssue;
    private boolean apiIssue;

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public boolean hasData() {
        return data != null;
    }

    public boolean isNetworkIssue() {
        return networkIssue;
    }

    public void setNetworkIssue(boolean networkIssue) {
        this.networkIssue = networkIssue;
    }

    public boolean isApiIssue() {
        return apiIssue;
    }

    public void setApiIssue(boolean apiIssue) {
        this.apiIssue = apiIssue;
    }
}
