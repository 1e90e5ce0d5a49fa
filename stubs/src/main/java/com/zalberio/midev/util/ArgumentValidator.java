// Stand-in for the SDK's argument checks.
package com.zalberio.midev.util;

/**
 * Argument checks.
 */
public final class ArgumentValidator
{
    private ArgumentValidator()
    {
    }

    /**
     * Throws if the value is null.
     * @param name the argument's name.
     * @param value the argument's value.
     * @throws IllegalArgumentException if value is null.
     */
    public static void assertNotNullReference(String name, Object value)
    {
        if (value == null)
        {
            throw new IllegalArgumentException(name + " must not be null");
        }
    }
}
