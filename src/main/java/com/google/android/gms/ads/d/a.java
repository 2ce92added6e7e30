/*
 * Holds seven int constants in a nested class, with values that rise by one from each constant to
 * the next.
 */
package com.google.android.gms.ads.d;

public final class a {

    public static final class a_2 {

        public static final int s1 = 2131689617;
        public static final int s2 = 2131689618;
        public static final int s3 = 2131689619;
        public static final int s4 = 2131689620;
        public static final int s5 = 2131689621;
        public static final int s6 = 2131689622;
        public static final int s7 = 2131689623;
    }
}
