package app.holder;
// Never used anywhere in the build (core.SharedObject exists nowhere): kept out of the build, moved verbatim from app/holder/Constants.java, less the interface's public modifier (the file is named otherwise).

import core.SharedObject;

interface Constants {
    /**
     * Interface fields are implicitly public static final, so one SharedObject is created at class
     * initialization and shared by all users.
     */
    SharedObject instance = new SharedObject();
}
