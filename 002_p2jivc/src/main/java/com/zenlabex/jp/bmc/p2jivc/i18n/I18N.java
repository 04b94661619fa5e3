/*
 * Loads localized message bundles and config property bundles from the context class loader into
 * shared static fields, then answers string lookups and formats dates from them. getDefaultLocale
 * must run before any lookup. It picks the Japanese or English message set by language code, loads
 * the SEL level and version bundles used for either language, then a platform bundle and a second
 * config bundle, each with a fallback file. The general lookup falls back to the key itself, while
 * the other lookups return the text "NULL" when their bundle is unset, the key is absent or the
 * value is not a string.
 */
package com.zenlabex.jp.bmc.p2jivc.i18n;

import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;
import java.util.TimeZone;

public class I18N {
    
    /**
     * Shared by every lookup method and null until getDefaultLocale assigns them; a load that
     * fails partway leaves the later fields with whatever they held before.
     */
    static ResourceBundle messages;
    static ResourceBundle messages4Sel;
    static ResourceBundle messages4Sdr;
    static ResourceBundle messages4Fru;
    static ResourceBundle messages4selLv;
    static ResourceBundle platformProperty;
    static ResourceBundle resource_version;
    static ResourceBundle gungnirProperty;
    
    static ResourceBundle messages4Ipmi;
    static ResourceBundle messages4Mc;
    /**
     * Language code exactly as passed to getDefaultLocale, returned unchanged by
     * getLanguageProperty.
     */
    static String languageProperties;
    
    /**
     * Only this exact code selects the Japanese files; any other value, including null, selects
     * English.
     */
    private static final String  LOCALE_LANG_JA     = "jp";

    /**
     * Reassigned at every load step in getDefaultLocale; loadBundle closes each stream after it is
     * read.
     */
    private static InputStream input_stream;
    private static ClassLoader class_loader;

    /**
     * Parses the stream as properties and closes it in the finally block whether or not parsing
     * succeeds. A null stream, meaning the resource was not found, makes the constructor throw
     * NullPointerException, which getDefaultLocale catches as a load failure.
     */
    private static ResourceBundle loadBundle(InputStream in) throws IOException {
        try {
            return new PropertyResourceBundle(in);
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    // ignore close failure
                }
            }
        }
    }

    private final static String MSG_JA              = "resources/MessagesBundle_ja_JP.properties";
    private final static String MSG_SEL_JA          = "resources/SelMsgBundle_ja_JP.properties";
    private final static String MSG_SDR_JA          = "resources/SdrMsgBundle_ja_JP.properties";
    private final static String MSG_FRU_JA          = "resources/FruMsgBundle_ja_JP.properties";
    
    private final static String MSG_EN              = "resources/MessagesBundle_en_US.properties";
    private final static String MSG_SEL_EN          = "resources/SelMsgBundle_en_US.properties";
    private final static String MSG_SDR_EN          = "resources/SdrMsgBundle_en_US.properties";
    private final static String MSG_FRU_EN          = "resources/FruMsgBundle_en_US.properties";

    private final static String PLATFORM_BLADE      = "resources/ConfigBlade.properties";
    private final static String PLATFORM_BASELINE   = "resources/ConfigBaseline.properties";

    private final static String GUNGNIR_TYPE1        = "resources/ConfigGungnir1.properties";
    private final static String GUNGNIR_TYPE2        = "resources/ConfigGungnir2.properties";
    
    private final static String RESOUCE_VERSION     = "resources/version.properties";
    private final static String PLATFORM_TYPE       = "Platform.type";
    private final static String GUNGNIR_TYPE        = "Gungnir.type";

    private final static String MSG_IPMI_JA         = "resources/IpmiMsgBundle_ja_JP.properties";
    private final static String MSG_IPMI_EN         = "resources/IpmiMsgBundle_en_US.properties";
    private final static String MSG_MC_JA           = "resources/McMsgBundle_ja_JP.properties";
    private final static String MSG_MC_EN           = "resources/McMsgBundle_en_US.properties";
    private final static String MSG_SEL             = "resources/SelMsgBundle.properties";
    
    public I18N() {
    }
    
    /**
     * Returns true when a load fails and false only when every bundle loaded. Loading stops at the
     * first failure, so the bundles after it keep their previous values.
     */
    public static boolean getDefaultLocale(String language) {
        languageProperties = language;
        class_loader = Thread.currentThread().getContextClassLoader();

        try {
            // Load the message bundles for the given language
            if (LOCALE_LANG_JA.equals(language)) {
                input_stream = class_loader.getResourceAsStream(MSG_JA);
                messages = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_SEL_JA);
                messages4Sel = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_SDR_JA);
                messages4Sdr = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_FRU_JA);
                messages4Fru = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_IPMI_JA);
                messages4Ipmi = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_MC_JA);
                messages4Mc = loadBundle(input_stream);
            } else {
                input_stream = class_loader.getResourceAsStream(MSG_EN);
                messages = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_SEL_EN);
                messages4Sel = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_SDR_EN);
                messages4Sdr = loadBundle(input_stream);

                input_stream = class_loader.getResourceAsStream(MSG_FRU_EN);
                messages4Fru = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_IPMI_EN);
                messages4Ipmi = loadBundle(input_stream);
                
                input_stream = class_loader.getResourceAsStream(MSG_MC_EN);
                messages4Mc = loadBundle(input_stream);
                
            }

            // These two bundles have no language variant and are loaded for either language.
            input_stream = class_loader.getResourceAsStream(MSG_SEL);
            messages4selLv = loadBundle(input_stream);
            
            input_stream = class_loader.getResourceAsStream(RESOUCE_VERSION);
            resource_version = loadBundle(input_stream);
            
        } catch (IOException e) {
            // A true result here means the message bundles may be incomplete and the platform and
            // config bundles were not attempted.
            return true;
        } catch (NullPointerException e) {
            return true;
        }

        try {
            // The blade file takes precedence; the baseline file is tried only when the blade
            // resource is absent. If both are absent, the null stream ends in the
            // NullPointerException catch.
            input_stream = class_loader.getResourceAsStream(PLATFORM_BLADE);
            if (input_stream == null) {
                input_stream = class_loader.getResourceAsStream(PLATFORM_BASELINE);
            }
            platformProperty = loadBundle(input_stream);
        } catch (IOException e) {
            return true;
        } catch (NullPointerException e) {
            return true;
        }
        try {
            // Same fallback pattern as the platform file, but only IOException is caught. If both
            // files are absent, the NullPointerException from loadBundle propagates to the caller
            // instead of returning true.
            input_stream = class_loader.getResourceAsStream(GUNGNIR_TYPE1);
            if (input_stream == null) {
                input_stream = class_loader.getResourceAsStream(GUNGNIR_TYPE2);
            }
            gungnirProperty = loadBundle(input_stream);
        } catch (IOException e) {
            return true;
        }
        // Reached only after all bundles, including both fallback-chosen config files, have
        // loaded.
        return false;
    }

    
    // For General messages
    public static String getI18NMessage(String searchMessage) {
        // On any failure the exception is printed and the key itself is returned, so an
        // untranslated key such as "foo" is shown as "foo" instead of failing.
        try {
            return messages.getString(searchMessage);
        } catch (NullPointerException e) {
            System.out.println(e);
        } catch (MissingResourceException e) {
            System.out.println(e);
        } catch (ClassCastException e) {
            System.out.println(e);
        }
        return searchMessage;
    }

    // For SEL messages
    public static String getI18NMessage4Sel(String searchMessage) {
        // Returns the literal text "NULL", never a null reference, so callers must compare against
        // that string.
        try {
            return messages4Sel.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";        
        } catch (ClassCastException e) {
            return "NULL";
        }
    }

    // For SEL Level
    public static String getI18NMessage4SelLv(String searchMessage) {
        // Reads from the language-independent SEL level bundle, so results do not depend on the
        // chosen language.
        try {
            return messages4selLv.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";        
        } catch (ClassCastException e) {
            return "NULL";
        }
    }

    // For SDR messages
    public static String getI18NMessage4Sdr(String searchMessage) {
        try {
            return messages4Sdr.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";        
        } catch (ClassCastException e) {
            return "NULL";
        }
    }

    // For FRU messages
    public static String getI18NMessage4Fru(String searchMessage) {
        try {
            return messages4Fru.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";
        } catch (ClassCastException e) {
            return "NULL";
        }
    }
    
 // For Ipmi messages
    public static String getI18NMessage4Ipmi(String searchMessage) {
        try {
            return messages4Ipmi.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";
        } catch (ClassCastException e) {
            return "NULL";
        }
    }
    
 // For Mc messages
    public static String getI18NMessage4Mc(String searchMessage) {
        try {
            return messages4Mc.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";
        } catch (ClassCastException e) {
            return "NULL";
        }
    }

    // Date format
    public static String getI18NDate() {
        // Formats the current time as a short date with a medium time, in the default locale and
        // time zone.
        Date time = new Date();
        DateFormat df = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
        String timeStr = df.format(time);
        return timeStr;
    }

    // Date format
    public static String getI18NDate(long timestamp) {
        // The timestamp is in seconds and is multiplied by 1000 for milliseconds. The default
        // zone's offset is subtracted, so formatting in that zone prints the UTC clock time.
        // Example: timestamp 0 in a UTC+9 zone gives an offset of 32,400,000 ms, and
        // Date(-32,400,000) prints as 1970-01-01 00:00:00.
        TimeZone timezone   = TimeZone.getDefault();
        int offset          = timezone.getOffset(timestamp * 1000);
        Date   time         = new Date(timestamp * 1000 - offset);
        DateFormat df       = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.MEDIUM, Locale.getDefault());
        String timeStr      = df.format(time);
        return  timeStr;
        
    }

    // Platform property
    public static String getPlatformProperty() {
        try {
            // Reads the type key from whichever of the blade or baseline files was loaded.
            return platformProperty.getString(PLATFORM_TYPE);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";
        } catch (ClassCastException e) {
            return "NULL";
        }
    }

    /**
     * Returns null, not "NULL", if getDefaultLocale has not yet run.
     */
    public static String getLanguageProperty() {
        try {
            return languageProperties;
        }catch (Exception e) {
            return "NULL";
        }
    }
    
    /**
     * Looks up the given key in the version bundle, which is the same for either language.
     */
    public static String getI18NMessageVer(String searchMessage) {
        try {
            return resource_version.getString(searchMessage);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";
        } catch (ClassCastException e) {
            return "NULL";
        }
    }
    
    public static String getGungnirProperty() {
        try {
            // Reads the type key from whichever of the two config files getDefaultLocale loaded,
            // preferring the first.
            return gungnirProperty.getString(GUNGNIR_TYPE);
        } catch (NullPointerException e) {
            return "NULL";
        } catch (MissingResourceException e) {
            return "NULL";
        } catch (ClassCastException e) {
            return "NULL";
        }
    }
}
