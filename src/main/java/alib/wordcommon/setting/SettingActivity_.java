/*
 * An empty final subclass with SettingActivity's main screen and behaviour.
 */
package alib.wordcommon.setting;

public final class SettingActivity_ extends SettingActivity {
}
