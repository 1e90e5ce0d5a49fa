// Stand-in for the SDK's label source interface.
package com.zalberio.midev.mapping.labeling;

/**
 * Where the labels of a label layer come from.
 */
public interface ILabelSource
{
}
