package app.holder;

import core.SharedObject;

public interface Constants {
    /**
     * Interface fields are implicitly public static final, so one SharedObject is created at class
     * initialization and shared by all users.
     */
    SharedObject instance = new SharedObject();
}
