/*
 * Empty abstract base with no members or behaviour.
 */
package cn.vellerio.ehotturbo.android.geometry;

public abstract class AbstractGeometry
{
}
