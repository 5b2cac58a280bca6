// Stand-in for the imaging SDK's licence call. There is no licence server here: it always refuses, whatever licence file and key it is given.
package belvira;

public final class RasterSupport {
    private RasterSupport() {
    }

    public static void setLicense(String licenseFile, String developerKey) {
        throw new RasterException(RasterException.LICENSE, "The runtime licence was refused");
    }

    public static boolean getKernelExpired() {
        return true;
    }
}
