package com.fenrorio.graphics;

public final class R {
    private R() {
        super();
    }

    public static final class drawable {
        public static final int default_bank = 2131230980;
        public static final int default_card = 2131230981;

        private drawable() {
            super();
        }
    }

    public static final class string {
        public static final int app_name = 2131820669;

        private string() {
            super();
        }
    }
}
