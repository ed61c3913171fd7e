/*
 * Defines three message types that share one pattern. Each keeps a static default instance,
 * registered with zzhy in its static block, and a parser built lazily on first request. Each also
 * has a nested builder whose reads go to the message it wraps in zza_3. Operation requests reach
 * zza(int, Object, Object), which turns the id into a case label through zzcc.zza. zzb holds lists
 * of zzca.zzc, zzca.zza, zzbv.zza and zzck.zzc messages; its builder replaces zzca.zza entries by
 * index and can reset the zzbv.zza list.
 */
package xyz.oblenex.android.gms.internal.measurement;

import java.util.Collections;
import java.util.List;

public final class zzca {
    /**
     * Message with a string, two booleans, an int and a presence word zzc; only the string has a
     * setter, reached through the builder.
     */
    public static final class zza extends zzhy<zzca.zza, zzca.zza.zza_2> implements zzjl {
        /**
         * Default instance, returned by case 4 and passed to every builder and parser this class
         * creates.
         */
        private static final zzca.zza zzh = new zzca.zza();
        /**
         * Volatile, so a parser built under the lock in case 5 is seen fully by threads that read
         * it without locking.
         */
        private static volatile zzjs<zzca.zza> zzi;
        /**
         * Presence bits: setting the string sets bit 1, while zzd() reads bit 8.
         */
        private int zzc;
        private int zzg;
        private boolean zze;
        private String zzd = "";
        private boolean zzf;

        public static final class zza_2 extends zzhy.zzb<zzca.zza, zza_2> implements zzjl {
            private zza_2() {
                super(zzca.zza.zzh);
            }

            public final String zza() {
                return ((zzca.zza) zza_3).zza();
            }

            /**
             * When zzb_2 is set, zzu() runs and the flag is cleared before the name is written, so
             * later writes skip that step; returns this for chaining.
             */
            public final zza_2 zza(String name) {
                if (zzb_2) {
                    zzu();
                    zzb_2 = false;
                }
                ((zzca.zza) zza_3).zza(name);
                return this;
            }

            public final boolean zzb() {
                return ((zzca.zza) zza_3).zzb();
            }

            public final boolean zzc() {
                return ((zzca.zza) zza_3).zzc();
            }

            public final boolean zzd() {
                return ((zzca.zza) zza_3).zzd();
            }

            public final int zze() {
                return ((zzca.zza) zza_3).zze();
            }
        }

        private zza() {
        }

        private final void zza(String name) {
            // getClass() throws NullPointerException for a null name before any field changes, so
            // bit 1 is never set for null.
            name.getClass();
            this.zzc |= 1;
            this.zzd = name;
        }

        // Generated-message operations, selected through the zzcc switch map
        @Override
        protected final Object zza(int method, Object input, Object extra) {
            // The label comes from zzcc.zza[method - 1], so id 1 reads index 0; an id whose slot
            // is 0 reaches default and throws, and an id of 0 or past the table's length throws
            // ArrayIndexOutOfBoundsException.
            switch (zzcc.zza[method - 1]) {
                case 1:
                    return new zzca.zza();
                case 2:
                    return new zza_2();
                case 3:
                    // Hands the default instance, a string and an object array to the inherited
                    // zza helper and returns its result.
                    return zza(zzh,
                            "",
                            new Object[]{"", "", "", "", ""});
                case 4:
                    return zzh;
                case 5:
                    {
                        // Double-checked locking: read the volatile field once, and only if it is
                        // null lock the class, read it again and build the parser from the default
                        // instance, so racing first calls end up sharing one parser.
                        zzjs parser = zzca.zza.zzi;
                        if (parser == null) {
                            synchronized (zzca.zza.class) {
                                parser = zzca.zza.zzi;
                                if (parser == null) {
                                    parser = new zzhy.zza<>(zzh);
                                    zzca.zza.zzi = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case 6:
                    // Cases 6 and 7 return the byte 1 and null without looking at the arguments.
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final String zza() {
            return this.zzd;
        }

        public final boolean zzb() {
            return this.zze;
        }

        public final boolean zzc() {
            return this.zzf;
        }

        public final boolean zzd() {
            // True only when bit 8 of the presence word zzc is set.
            return (this.zzc & 8) != 0;
        }

        public final int zze() {
            return this.zzg;
        }

        static {
            // Runs once when the class is initialised, registering the default instance with zzhy
            // under this class.
            zzhy.zza(zzca.zza.class, zzh);
        }
    }

    /**
     * Message with a long, a string, an int, a boolean, a presence word zzc and four message
     * lists.
     */
    public static final class zzb extends zzhy<zzca.zzb, zzca.zzb.zza> implements zzjl {
        private static final zzca.zzb zzm = new zzca.zzb();
        private static volatile zzjs<zzca.zzb> zzn;
        private int zzc;
        /**
         * All four lists start as zzbs() and are handed out directly by the getters below.
         */
        private zzig<zzck.zzc> zzl = zzbs();
        private String zzj = "";
        private zzig<zzca.zzc> zzg = zzbs();
        private zzig<zzca.zza> zzh = zzbs();
        private int zzf;
        private long zzd;
        private String zze = "";
        private boolean zzk;
        private zzig<zzbv.zza> zzi = zzbs();

        public static final class zza extends zzhy.zzb<zzca.zzb, zzca.zzb.zza> implements zzjl {
            private zza() {
                super(zzca.zzb.zzm);
            }

            public final int zza() {
                return ((zzca.zzb) zza_3).zzf();
            }

            public final zzca.zza zza(int i) {
                return ((zzca.zzb) zza_3).zza(i);
            }

            /**
             * Builds the given builder with zzy() and stores the result at index i after the same
             * zzb_2 and zzu() step as other writes.
             */
            public final zzca.zzb.zza zza(int i, zzca.zza.zza_2 builder) {
                if (zzb_2) {
                    zzu();
                    zzb_2 = false;
                }
                ((zzca.zzb) zza_3).zza(i, (zzca.zza) (zzhy) builder.zzy());
                return this;
            }

            public final List<zzbv.zza> zzb() {
                // Wraps the message's list in an unmodifiable view, so callers cannot change it
                // through the builder.
                return Collections.unmodifiableList(((zzca.zzb) zza_3).zzg());
            }

            /**
             * After the zzb_2 check, sets the zzbv.zza list back to its starting value.
             */
            public final zzca.zzb.zza zzc() {
                if (zzb_2) {
                    zzu();
                    zzb_2 = false;
                }
                ((zzca.zzb) zza_3).zzl();
                return this;
            }
        }

        private zzb() {
        }

        private final void zza(int i, zzca.zza value) {
            value.getClass();
            zzig<zzca.zza> current = this.zzh;
            // Copy the list first when it is no longer mutable
            if (!current.zza()) {
                this.zzh = zzhy.zza(current);
            }
            // set replaces the entry at i and never appends, so i must name an existing entry,
            // below zzf().
            this.zzh.set(i, value);
        }

        public static zzca.zzb.zza zzi() {
            // Starts a new builder from the default instance through zzbm().
            return (zzca.zzb.zza) zzm.zzbm();
        }

        public static zzca.zzb zzj() {
            return zzm;
        }

        private final void zzl() {
            // Puts zzi back to zzbs(), the same value the field starts with.
            this.zzi = zzbs();
        }

        // Generated-message operations, selected through the zzcc switch map
        @Override
        protected final Object zza(int method, Object input, Object extra) {
            // Same dispatch as zzca.zza; the case-3 array also names the element classes of the
            // four lists.
            switch (zzcc.zza[method - 1]) {
                case 1:
                    return new zzca.zzb();
                case 2:
                    return new zzca.zzb.zza();
                case 3:
                    return zza(zzm,
                            "",
                            new Object[]{"", "", "", "", "", zzca.zzc.class, "", zzca.zza.class,
                            "", zzbv.zza.class, "", "", "", zzck.zzc.class});
                case 4:
                    return zzm;
                case 5:
                    {
                        // Same double-checked locking on zzn as in zzca.zza, so all callers share
                        // one parser.
                        zzjs parser = zzca.zzb.zzn;
                        if (parser == null) {
                            synchronized (zzca.zzb.class) {
                                parser = zzca.zzb.zzn;
                                if (parser == null) {
                                    parser = new zzhy.zza<>(zzm);
                                    zzca.zzb.zzn = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final zzca.zza zza(int i) {
            // i must be below zzf(), which is the size of this same list.
            return this.zzh.get(i);
        }

        public final boolean zza() {
            // zza() reads bit 1 and zzc() reads bit 2 of zzc.
            return (this.zzc & 1) != 0;
        }

        public final long zzb() {
            return this.zzd;
        }

        public final boolean zzc() {
            return (this.zzc & 2) != 0;
        }

        public final String zzd() {
            return this.zze;
        }

        public final List<zzca.zzc> zze() {
            return this.zzg;
        }

        public final int zzf() {
            return this.zzh.size();
        }

        public final List<zzbv.zza> zzg() {
            // Returns the list itself, unlike the builder's zzb(), which wraps it as unmodifiable.
            return this.zzi;
        }

        public final boolean zzh() {
            return this.zzk;
        }

        static {
            zzhy.zza(zzca.zzb.class, zzm);
        }
    }

    /**
     * Message holding two strings and a presence word zzc_4; its builder adds no methods of its
     * own.
     */
    public static final class zzc extends zzhy<zzca.zzc, zzca.zzc.zza> implements zzjl {
        private static final zzca.zzc zzf = new zzca.zzc();
        private static volatile zzjs<zzca.zzc> zzg;
        private int zzc_4;
        private String zzd = "";
        private String zze = "";

        public static final class zza extends zzhy.zzb<zzca.zzc, zzca.zzc.zza> implements zzjl {
            private zza() {
                super(zzca.zzc.zzf);
            }
        }

        private zzc() {
        }

        // Generated-message operations, selected through the zzcc switch map
        @Override
        protected final Object zza(int method, Object input, Object extra) {
            // Same dispatch as the other two messages, with zzf as default instance and zzg as the
            // lazily built parser.
            switch (zzcc.zza[method - 1]) {
                case 1:
                    return new zzca.zzc();
                case 2:
                    return new zzca.zzc.zza();
                case 3:
                    return zza(zzf, "",
                            new Object[]{"", "", ""});
                case 4:
                    return zzf;
                case 5:
                    {
                        zzjs parser = zzg;
                        if (parser == null) {
                            synchronized (zzca.zzc.class) {
                                parser = zzg;
                                if (parser == null) {
                                    parser = new zzhy.zza<>(zzf);
                                    zzg = parser;
                                }
                            }
                        }
                        return parser;
                    }
                case 6:
                    return (byte) 1;
                case 7:
                    return null;
                default:
                    throw new UnsupportedOperationException();
            }
        }

        public final String zza() {
            return this.zzd;
        }

        public final String zzb() {
            return this.zze;
        }

        static {
            zzhy.zza(zzca.zzc.class, zzf);
        }
    }
}
