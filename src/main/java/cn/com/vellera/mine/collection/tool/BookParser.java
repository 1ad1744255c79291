/*
 * Defines how saved parking lots, wash points and routes are written as XML text and read back
 * from a stream.
 */
package cn.com.vellera.mine.collection.tool;

import cn.com.vellera.mine.collection.parkcar.ParkCarEntity;
import cn.com.vellera.mine.collection.washcar.WashCarEntity;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 收藏文件的读写：停车场（points.xml）、洗车场（washpoints.xml）、路线（luxians.xml）
 */
public interface BookParser {
	ArrayList<ParkCarEntity> parse(InputStream is) throws Exception;

	ArrayList<WashCarEntity> parse_wash(InputStream is) throws Exception;

	ArrayList<Luxian> parse_luxian(InputStream is) throws Exception;

	/**
	 * Serializers return the whole document as a String; writing it out is left to the caller.
	 */
	String serialize(List<ParkCarEntity> points) throws Exception;

	String serialize_wash(List<WashCarEntity> points) throws Exception;

	String serialize_luxian(List<Luxian> luxians) throws Exception;
}
