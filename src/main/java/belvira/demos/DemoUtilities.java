package belvira.demos;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import belvira.RasterDefaults;
import belvira.RasterSupport;

/**
 * Helpers shared by the demo: where its folders are, the runtime licence and the substitute fonts.
 * Each folder is a system property with a default that exists on a Debian machine.
 */
public class DemoUtilities {

   public static String getLibPath() {
      return System.getProperty("belvira.libPath", "/usr/lib");
   }

   public static String getOcrEngineRuntimePath() {
      return System.getProperty("belvira.ocrRuntimePath", "/usr/share/tesseract-ocr/5/tessdata");
   }

   public static String getShadowFontsPath() {
      return System.getProperty("belvira.shadowFontsPath", "/usr/share/fonts/truetype/dejavu");
   }

   /**
    * Hands the runtime licence (the licence file and its developer key, kept beside the libraries)
    * to the SDK. Returns false when the SDK refuses it.
    */
   public static boolean setLicense() {
      String licenseFile = System.getProperty("belvira.licenseFile", new File(getLibPath(), "belvira.lic").getPath());
      String developerKey = "";
      try {
         File keyFile = new File(licenseFile + ".key");
         if (keyFile.exists()) {
            developerKey = new String(Files.readAllBytes(keyFile.toPath()), StandardCharsets.UTF_8).trim();
         }
         RasterSupport.setLicense(licenseFile, developerKey);
      }
      catch (Exception ex) {
         System.out.println(ex.getMessage());
         return false;
      }
      return !RasterSupport.getKernelExpired();
   }

   public static void setShadowFonts() {
      RasterDefaults.setShadowFontsDirectory(getShadowFontsPath());
   }

   public static boolean isNullOrEmpty(String value) {
      return value == null || value.isEmpty();
   }
}
