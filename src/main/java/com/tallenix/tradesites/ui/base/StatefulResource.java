/*
 * Pairs a repository Resource with a screen state and an optional message id. loading() sets only
 * the state, while success and with attach a resource. getData and hasData read through to the
 * Resource and treat a missing one as no data.
 */
package com.tallenix.tradesites.ui.base;

import com.tallenix.tradesites.data.api.repository.base.Resource;

/**
 * A Resource as the screens see it: its loading/success/error state and, on errors, a string
 * resource id to show. Destructures as (state, resource, message).
 */
public class StatefulResource<T> {

    public enum State { LOADING, SUCCESS, ERROR, ERROR_NETWORK, ERROR_API }

    private State state;
    private Resource<T> resource;
    /**
     * This is an Integer, so "no message" is null rather than 0. Neither factory sets it; only
     * setMessage does.
     */
    private Integer message;

    public static <T> StatefulResource<T> loading() {
        StatefulResource<T> statefulResource = new StatefulResource<>();
        statefulResource.state = State.LOADING;
        return statefulResource;
    }

    public static <T> StatefulResource<T> success(Resource<T> resource) {
        return with(State.SUCCESS, resource);
    }

    /**
     * Any state can be paired with a resource. For example, with(State.ERROR_API, resource) fits a
     * response that was not 2xx.
     */
    public static <T> StatefulResource<T> with(State state, Resource<T> resource) {
        StatefulResource<T> statefulResource = new StatefulResource<>();
        statefulResource.state = state;
        statefulResource.resource = resource;
        return statefulResource;
    }

    public State getState() {
        return state;
    }

    public void setState(State state) {
        this.state = state;
    }

    public Resource<T> getResource() {
        return resource;
    }

    public Integer getMessage() {
        return message;
    }

    public void setMessage(Integer message) {
        this.message = message;
    }

    /**
     * Null when either the resource or its data is missing, so callers need not check both.
     */
    public T getData() {
        return resource == null ? null : resource.getData();
    }

    public boolean hasData() {
        return resource != null && resource.hasData();
    }

    public State component1() {
        return state;
    }

    public Resource<T> component2() {
        return resource;
    }

    public Integer component3() {
        return message;
    }
}
