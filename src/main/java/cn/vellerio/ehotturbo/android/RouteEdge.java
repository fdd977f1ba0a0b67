/*
 * One edge of the way network: its id, end node ids, length and its own copy of the vertex list,
 * whose first and last vertices serve as startPoint and endPoint. RouteCalculator reads the node
 * ids and end points.
 */
package cn.vellerio.ehotturbo.android;

import java.util.ArrayList;
import java.util.List;

public class RouteEdge {

	private Coordinate startPoint = new Coordinate();

	private Coordinate endPoint = new Coordinate();

	private int edgeId;

	private double length;

	private int startNode;

	private int endNode;

	private List points;

	/**
	 * Empty edge with -1 ids and (0,0) end points; findNearestSegment returns one when no edge is
	 * closer.
	 */
	public RouteEdge() {
		edgeId = -1;
		startNode = -1;
		this.startPoint.xCoord = 0.0;
		this.startPoint.yCoord = 0.0;
		endNode = -1;
		this.endPoint.xCoord = 0.0;
		this.endPoint.yCoord = 0.0;
		length = 0.0;
		points = null;
	}

	public RouteEdge(int edgeId, int startNode, int endNode,
			double length, List points) {
		super();
		this.edgeId = edgeId;
		this.startNode = startNode;
		this.endNode = endNode;
		this.length = length;
		// Vertices are copied one by one. A non-null list needs at least one vertex, and a null
		// list leaves both end points at (0,0).
		if (points != null) {
			this.points = new ArrayList();
			for (int i = 0; i < points.size(); i++) {
				Coordinate tmp = new Coordinate((Coordinate) points.get(i));
				this.points.add(tmp);
			}
			this.startPoint = (Coordinate) this.points.get(0);
			this.endPoint = (Coordinate) this.points.get(this.points.size() - 1);
		} else {
			this.points = null;
		}
	}

	public int getStartNode() {
		return startNode;
	}

	/**
	 * Deep-copies s; when s has no vertex list, this edge keeps its previous end points.
	 */
	public void copyFrom(RouteEdge s) {
		edgeId = s.edgeId;
		startNode = s.startNode;
		endNode = s.endNode;
		length = s.length;
		if (s.points != null) {
			this.points = new ArrayList(s.points.size());
			for (int i = 0; i < s.points.size(); i++) {
				Coordinate tmp = new Coordinate((Coordinate) s.points.get(i));
				points.add(tmp);
			}
			this.startPoint = (Coordinate) points.get(0);
			this.endPoint = (Coordinate) points.get(points.size() - 1);
		} else {
			this.points = null;
		}

	}

	public int getEndNode() {
		return endNode;
	}

	public Coordinate getStartPoint() {
		return startPoint;
	}

	public Coordinate getEndPoint() {
		return endPoint;
	}

}
