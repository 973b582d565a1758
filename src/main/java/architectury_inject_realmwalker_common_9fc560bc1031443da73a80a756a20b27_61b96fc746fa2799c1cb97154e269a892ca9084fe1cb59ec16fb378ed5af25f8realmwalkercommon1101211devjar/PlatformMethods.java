/*
 * Returns a fixed platform target name, always "neoforge", to code that asks which loader is
 * current.
 */
package architectury_inject_realmwalker_common_9fc560bc1031443da73a80a756a20b27_61b96fc746fa2799c1cb97154e269a892ca9084fe1cb59ec16fb378ed5af25f8realmwalkercommon1101211devjar;

public final class PlatformMethods {
    public static String getCurrentTarget() {
        return "neoforge";
    }
}
