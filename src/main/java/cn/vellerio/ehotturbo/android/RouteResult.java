/*
 * Outcome codes; computeRoute sets ROUTE_SUCCESS, ROUTE_FAILED_NO_MAPWND and
 * ROUTE_FAILED_NO_WAY_START.
 */
package cn.vellerio.ehotturbo.android;

public enum RouteResult {
	
	ROUTE_SUCCESS,
	ROUTE_FAILED_NO_MAPWND,
	ROUTE_FAILED_TOO_CLOSE,
	ROUTE_FAILED_NO_WAY_START,
	ROUTE_FAILED_NO_WAY_END,
	ROUTE_FAILED_NO_STAIR;

}
