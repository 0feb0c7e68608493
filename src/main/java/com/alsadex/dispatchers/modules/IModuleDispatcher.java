package com.alsadex.dispatchers.modules;

public interface IModuleDispatcher<A> {

    /**
     * try to dispatch data to element or module
     *
     * @param data (A) the id of the object to dispatch (this is a hint)
     * @return true if dispatched
     */
    public boolean dispatch(final A data);

    /**
     * Accepts any object and converts it to A as each dispatcher sees fit; returns true if
     * dispatched.
     */
    public boolean tryDispatch(final Object data);
}
