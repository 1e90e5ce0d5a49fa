// Stand-in for the SDK's repository resource: what a repository path holds.
package com.zalberio.midev.repository;

/**
 * A resource stored in the repository: a named map, table, layer or style.
 */
public interface Resource
{
}
