package org.selrenix.Kin;

public final class R {
    private R() {}

    /**
     * Resources id for the application
     */
    public static final class string {
        private string() {}

        public static final int app_name = 2131820585;
    }
}
