/*
 * A candidate floor connector: its location, transport type, floor, distance from the route source
 * and the ids it links to.
 */
package cn.vellerio.ehotturbo.android;

import java.util.ArrayList;
import java.util.List;

public class RouteStop {
	public TransportType type;
	public Coordinate location = new Coordinate();
	public List stopIds = new ArrayList();
	public double distance;
	public String floorId;
	
	public RouteStop( Coordinate location, String[] ids, TransportType type, String floorId, double distance)
	{
		this.type = type;
		this.location = location;
		this.floorId = floorId;
		for(int i=0; i < ids.length; i++ )
		{
			stopIds.add(ids[i]);
		}
		this.distance = distance;
	}
	
	/**
	 * True on the first id that is the same object as stopId or equal to it.
	 */
	boolean containsStopId(String stopId)
	{
		int j = 0;
		for( ; j < stopIds.size(); j++)
		{
			if( stopId == stopIds.get(j) 
					|| stopId.equals(stopIds.get(j)) )
				return true;
		}
		return false;
	}
}
