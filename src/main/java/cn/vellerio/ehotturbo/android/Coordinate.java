/*
 * Holds a mutable pair of double coordinates in public fields. The copy constructor and set() copy
 * the values from another instance, so the two objects stay independent afterwards.
 */
package cn.vellerio.ehotturbo.android;

public class Coordinate {
	public double xCoord;
	public double yCoord;
		
	public Coordinate() {
		xCoord = 0;
		yCoord = 0;
	}
	
	public Coordinate(double x, double y) {
		xCoord = x;
		yCoord = y;
	}
	
	public Coordinate(Coordinate c) {
		xCoord = c.xCoord;
		yCoord = c.yCoord;
	}
	
	public boolean isZero() {
		return (this == null || this.xCoord == 0 || this.yCoord == 0);
	}
	
	public boolean isSameAs(Coordinate c) {
		// Compares with exact double equality, so values that differ only by rounding count as
		// different, and a null argument gives false.
		return (c != null && c.xCoord == this.xCoord && c.yCoord == this.yCoord);
	}
	
	/**
	 * 给自身的xCoord和yCoord赋值
	 * @param c 类型Coordinate
	 */
	public void set(Coordinate c) {
		this.xCoord = c.xCoord;
		this.yCoord = c.yCoord;
	}

}
