// Stand-in for the SDK's graduated symbol layer interface.
package com.zalberio.midev.mapping;

/**
 * An object theme of symbols sized by value.
 */
public interface IGraduatedSymbolLayer extends IObjectThemeLayer
{
}
