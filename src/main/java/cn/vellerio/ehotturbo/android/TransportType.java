/*
 * Kinds of floor connector a RouteStop records; computeRoute uses ESCALATOR.
 */
package cn.vellerio.ehotturbo.android;

public enum TransportType {
	STAIR,
	LIFT,
	ESCALATOR;
}
