// Stand-in for the SDK's position list.
package com.zalberio.midev.geometry.impl;

import com.zalberio.midev.geometry.DirectPosition;

import java.util.ArrayList;

/**
 * A list of positions.
 */
public class DirectPositionArray extends ArrayList<DirectPosition>
{
    private static final long serialVersionUID = 1L;
}
