package cn.vellerio.ehotturbo.android.types;

/**
 * 图元类型. The values 0..7 are the ids the native GetGeometryTypeId returns and the geometry type
 * the tracking layer natives take; NONE stands for any other id.
 */
public enum GeometryType {
	POINT(0),
	LINESTRING(1),
	LINEARRING(2),
	POLYGON(3),
	MULTIPOINT(4),
	MULTILINESTRING(5),
	MULTIPOLYGON(6),
	GEOMETRYCOLLECTION(7),
	NONE(-1);

	private final int value;

	GeometryType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
