/*
 * Finds a walking route between two map points over a way network. computeRoute first calls
 * loadWays to fill waySegments from the native "NEWWAY" layer. findNearestSegment then uses
 * distanceToSegment to snap the source and destination onto their closest edges. The nearer end
 * node of each snapped edge is chosen, and the route is built either directly or from the native
 * calcPath between those nodes. The polyline and its floor go into lists the caller supplies, and
 * a RouteResult reports the outcome.
 */
package cn.vellerio.ehotturbo.android;

import android.util.Log;

import cn.vellerio.ehotturbo.android.ogc.OGCGeometry;
import cn.vellerio.ehotturbo.android.query.QueryConstants;

import java.util.ArrayList;
import java.util.List;

public class RouteCalculator {
	
	private eMyMapWnd mapWnd = null;
	
	private List waySegments = null;
	
	public RouteCalculator(eMyMapWnd mapWnd)
	{
		if(mapWnd == null)
		{
			this.waySegments = null;
			Log.e("ERROR","FMCalcuManage Failed!");
		}
		else
		{
			this.mapWnd = mapWnd;
		}
	}

	/**
	 * Returns p0's distance to the segment p1-p2 and writes the closest point on it into pPerpend.
	 * The projection u of p0 along the segment picks the case. With p1=(0,0) and p2=(10,0),
	 * p0=(3,4) gives u=3, pPerpend=(3,0) and a result of 4. p0=(-2,1) gives u=-2, pPerpend=p1 and
	 * sqrt(5). p0=(12,0) gives u=12, past the length of 10, so pPerpend=p2 and the result is 2.
	 */
	public double distanceToSegment(Coordinate p0, Coordinate p1, Coordinate p2, Coordinate pPerpend)
	{
		double x0 = p1.xCoord;
		double y0 = p1.yCoord;
		double x1 = p2.xCoord;
		double y1 = p2.yCoord;
		double xt = p0.xCoord;
		double yt = p0.yCoord;
		
		double x10 = x1 - x0;
		double y10 = y1 - y0;
		
		double segLen = Math.sqrt( x10*x10 + y10*y10 );
		
		double xt0 = xt - x0;
		double yt0 = yt - y0;
		
		double dist = Math.sqrt( xt0*xt0 + yt0*yt0 );
		
		double u;
		
		// A segment shorter than 1e-5 acts as the point p1, and dist stays the distance to p1.
		if( isZero( segLen ) )
		{
			if( isZero( dist ) )
			{
				pPerpend.xCoord = p1.xCoord;
				pPerpend.yCoord = p1.yCoord;
				dist = 0.0;
			}
			else // for degenerate segments, find perp between the two points
			{
				pPerpend.xCoord = p1.xCoord;
				pPerpend.yCoord = p1.yCoord;
			}
		}
		else // the usual case
		{
			// UNIT VECTOR ALONG SEGMENT
			// PARALLEL TO SEGMENT BUT HAVING LENGTH 1, oriented from p1 to p2
			double xu = (x1-x0)/segLen;
			double yu = (y1-y0)/segLen;
			
			// use distance metric inside parameterized system
			// to find closest point along the line
			// always between p1 and p2
			
			// normalized [0..segLen]
			u = xt0*xu + yt0*yu;
			
			if( !isPositive( u ) ) // beyond start point
			{
				pPerpend.xCoord = p1.xCoord;
				pPerpend.yCoord = p1.yCoord;
			}
			else if( !isNegative( u-segLen ) ) // u-segLen>=0, beyond end point
			{
				// distance to second point from first
				double xt1 = xt - x1;
				double yt1 = yt - y1;
				dist = Math.sqrt( xt1*xt1 + yt1*yt1 );
				
				pPerpend.xCoord = p2.xCoord;
				pPerpend.yCoord = p2.yCoord;
			}
			else // clip
			{
				double px = x0 + u*xu;
				double py = y0 + u*yu;
				
				double xt2 = xt - px;
				double yt2 = yt - py;
				dist = Math.sqrt( xt2*xt2 + yt2*yt2 );
				
				pPerpend.xCoord = px;
				pPerpend.yCoord = py;
			}
		}
		
		return dist;
	}

	public RouteResult computeRoute(String mapScheme, String srcFloor, Coordinate src, String destFloor, Coordinate dest, List routes, List floors)
	{
		
		String wayLayerName;
		
		// 1. preliminary
		if( mapWnd != null )
			loadWays(mapScheme, srcFloor);

		// A null mapWnd returns ROUTE_FAILED_NO_MAPWND and leaves routes and floors untouched.
		RouteResult routeRes = RouteResult.ROUTE_SUCCESS;
		if( mapWnd == null )
		{
			routeRes = RouteResult.ROUTE_FAILED_NO_MAPWND;
		}
		else if( srcFloor != destFloor && !srcFloor.equals(destFloor) )
		{
			// search stairs
			List stairsSeq = new ArrayList();
			// Floors differ here: each ESCALATOR feature becomes a RouteStop whose ids come from
			// comma-splitting column 12.
			List stairs = new ArrayList();
			String stairName = mapScheme + "_" + srcFloor + "_STAIR";
			eMyLayer stairMapLayer = mapWnd.getMap().getLayerByName("ESCALATOR");
			
			if(stairMapLayer != null )
			{
				eMyQueryDefn qry = new eMyQueryDefn();
				qry.setQueryType(QueryConstants.DEFAULT_FILTER);
				eMyResultSet result = stairMapLayer.runQuery(qry);
				result.reset();
				while( result.hasNext() )
				{	
					result.getId();
					
					String[] stairIds = result.getString(12).split(",");
					Coordinate stairPoint = result.getGeometry().getAnchor();
					double distance = distance(src, stairPoint);
					
					// keep the stairs sorted by distance to the source point
					int j = stairs.size();
					// Keeps stairs ascending by distance to src, with ties placed after equal
					// entries: with [2,5], a new 3 lands at index 1 and a new 5 at index 2.
					for(int i=0; i < stairs.size(); i++ )
					{
						if( distance < ((RouteStop)stairs.get(i)).distance )
						{
							j=i;
							break;
						}
					}
					
					stairs.add( j, new RouteStop(
							stairPoint,
							stairIds,
							TransportType.ESCALATOR,
							srcFloor,
							distance ) );
				}
			}
			
			int i;
			// i stops at the nearest stop listing destFloor, or equals stairs.size() when none
			// does.
			for(i=0; i<stairs.size(); i++ )
			{
				if( ((RouteStop)stairs.get(i)).containsStopId(destFloor))
					break;
			}
			
			wayLayerName = mapScheme + "_" + srcFloor + "_way";
			String wayLayerName1 = mapScheme + "_" + srcFloor + "_way";
		}
		else
		{
			wayLayerName = mapScheme + "_" + srcFloor + "_way";
			Coordinate initPt = new Coordinate();
			RouteEdge edgeAtInit = findNearestSegment(src, initPt);
			boolean nearestNodeInFront = true;
			int nearestNodeAtInit = -1;

			// The edge end nearer the snapped point supplies the graph node, with ties going to
			// the start; nearestNodeInFront records which end was taken, for trimming the path
			// later.
			if(distance( edgeAtInit.getStartPoint(), initPt ) <= distance( edgeAtInit.getEndPoint(), initPt ) )
			{
				nearestNodeAtInit = edgeAtInit.getStartNode();
				nearestNodeInFront = true;
			}
			else
			{
				nearestNodeAtInit = edgeAtInit.getEndNode();
				nearestNodeInFront = false;
			}
			
			Coordinate endPt = new Coordinate();
			RouteEdge edgeAtEnd = findNearestSegment(dest, endPt);
			boolean nearestNodeInBack = true;
			int nearestNodeAtEnd = -1;

			if(distance( edgeAtEnd.getStartPoint(), endPt ) <= distance( edgeAtEnd.getEndPoint(), endPt ) )
			{
				nearestNodeAtEnd = edgeAtEnd.getStartNode();
				nearestNodeInBack = true;
			}
			else
			{
				nearestNodeAtEnd = edgeAtEnd.getEndNode();
				nearestNodeInBack = false;
			}
			
			if( nearestNodeAtInit == nearestNodeAtEnd )
			{
				// 3. only one edge is involved into the routes

				List seg = new ArrayList();					
				seg.add(0, src);
				seg.add(1, initPt);
				
				Coordinate midPt = new Coordinate();
				
				if( nearestNodeAtInit == edgeAtInit.getStartNode() )
				{
					midPt.set( edgeAtInit.getStartPoint() );
				}
				else
				{
					midPt.set(edgeAtInit.getEndPoint());
				}
				
				// midPt is skipped when it lies on the line through initPt and endPt but outside
				// their span. midPt=(0,0), initPt=(2,0), endPt=(5,0) give |2-5|=3, equal to the
				// gap, so there is no detour. endPt=(0,3) gives 1 against about 3.61, so the route
				// bends through midPt.
				double halfway = distance(midPt, initPt) - distance(midPt, endPt);
				
				if( ! ( Math.abs(Math.abs(halfway)-distance(initPt, endPt)) <= 1e-5) )
				{
					seg.add(midPt);
				}
				
				seg.add(endPt);
				seg.add(dest);
				
				routes.add(seg);
				
				floors.add(srcFloor);
			}
			else
			{
				// The loop below relies on the native array holding at least 2*res[0]+1 values.
				double[] res = mapWnd.getMap().calcPath( "NEWWAY", nearestNodeAtInit, nearestNodeAtEnd );
				// Needs more than 3 values. A pair j+1, j+2 is kept only if its x, entry j+1, lies in
				// (0, 200).
				if(res != null && res.length > 3)
				{
					// res[0] holds the number of path nodes
					int pathNodes = (int) res[0];
					eMyTransform trans = new eMyTransform();
					
					List seg = new ArrayList();
					for(int j = 0; j < pathNodes*2; j+=2 )
					{
						if( res[j+1] > 0.0 && res[j+1] < 200.0 )
						{
							eMyPoint2D oPt = trans.toMapCoordinate( res[j+1], res[j+2] );
							seg.add(new Coordinate( oPt.getX(), oPt.getY() ));
						}
					}
					
					// If the second path point is the other end of the start edge, the path
					// already runs along that edge, so its first point is dropped; the last point
					// is dropped the same way for the end edge.
					if( seg.size() >= 2 )
					{
						boolean removeFirst = (nearestNodeInFront && edgeAtInit.getEndPoint().isSameAs((Coordinate)seg.get(1)))
								|| (nearestNodeInFront==false && edgeAtInit.getStartPoint().isSameAs((Coordinate)seg.get(1)));
						boolean removeLast = (nearestNodeInBack && edgeAtEnd.getEndPoint().isSameAs((Coordinate)seg.get(seg.size()-2)) )
								|| (nearestNodeInBack == false && edgeAtEnd.getStartPoint().isSameAs((Coordinate)seg.get(seg.size()-2)));
						if( removeFirst ) seg.remove(0);
						if( removeLast ) seg.remove(seg.size()-1);
					}
					
					seg.add(0, src);
					
					seg.add(1, initPt);
					
					seg.add(endPt);
					
					seg.add(dest);
					
					routes.add(seg);
					
					floors.add(srcFloor);
				}
				else
				{
					// A null or too short calcPath result yields ROUTE_FAILED_NO_WAY_START, and
					// nothing is appended.
					routeRes = RouteResult.ROUTE_FAILED_NO_WAY_START;
				}
			}
		}
		
		return routeRes;
	}
	
	/**
	 * Returns a copy of the closest edge, so later changes leave waySegments untouched, and writes
	 * its closest point to geomPerpendPt. The first edge wins a tie. With no edges, the default
	 * edge (nodes -1, zero points) is returned and geomPerpendPt is unchanged.
	 */
	public RouteEdge findNearestSegment(Coordinate pt, Coordinate geomPerpendPt)
	{
		RouteEdge nearestEdge = new RouteEdge();
		Coordinate perpendPt = new Coordinate();
		double distance = 99999999;
		
		for(int i=0; i<waySegments.size(); i++)
		{
			RouteEdge tmp = (RouteEdge) waySegments.get(i);
			double d = distanceToSegment(pt, tmp.getStartPoint(), tmp.getEndPoint(), perpendPt );
			if( d < distance )
			{
				nearestEdge.copyFrom(tmp);
				geomPerpendPt.xCoord = perpendPt.xCoord;
				geomPerpendPt.yCoord = perpendPt.yCoord;
				distance = d;
			}
		}
		
		return nearestEdge;
	}
	
	/**
	 * Rebuilds waySegments from every "NEWWAY" feature, reading length from column 10 and the
	 * start and end node ids from columns 11 and 12; a missing layer leaves it empty.
	 */
	public void loadWays(String mapScheme, String floor)
	{
		String wayLayerName = mapScheme + "_" + floor + "_way";
		waySegments = new ArrayList();
		eMyLayer waysLayer = mapWnd.getMap().getLayerByName("NEWWAY");
		
		if( waysLayer != null )
		{
			eMyQueryDefn qry = new eMyQueryDefn();
			qry.setQueryType(QueryConstants.DEFAULT_FILTER);
			eMyResultSet result = waysLayer.runQuery(qry);
			result.reset();
			while( result.hasNext() )
			{
				int edgeId = result.getId();
				double length = result.getDouble(10);
				int startNode = result.getInteger(11);
				int endNode = result.getInteger(12);
				OGCGeometry geom = result.getGeometry();
				geom.getPointCount();
				List geomPts = geom.getPoints();
				RouteEdge curEdge = new RouteEdge( edgeId, startNode, endNode, length, geomPts);
				waySegments.add(curEdge);
			}
		}
	
	}
	

	/**
	 * isZero, isPositive and isNegative share the 1e-5 tolerance, so values in (-1e-5, 1e-5) count
	 * as zero and as neither sign.
	 */
	protected boolean isZero(double value)
	{
		return value < 1e-5 && value > -1e-5;
	}

	public double distance(Coordinate p1, Coordinate p2)
	{
		return Math.sqrt( (p1.xCoord - p2.xCoord) * (p1.xCoord - p2.xCoord) + (p1.yCoord - p2.yCoord) * (p1.yCoord - p2.yCoord) );
	}

	protected boolean isPositive(double val)
	{
		return val > 1e-5;
	}
	
	protected boolean isNegative(double val)
	{
		return val < -1e-5;
	}
	
}
