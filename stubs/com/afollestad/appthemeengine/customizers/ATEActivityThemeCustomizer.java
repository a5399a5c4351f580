/* Stand-in for the theme engine's activity-theme customizer interface (the library is not served here). */
package com.afollestad.appthemeengine.customizers;

public interface ATEActivityThemeCustomizer {
    int getActivityTheme();
}
