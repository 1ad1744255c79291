/*
 * Finds shortest routes over a graph whose points are named by x,y coordinate strings, and turns
 * those routes into coordinate arrays. initDemoData fills the shared static vertexMap from
 * PathUtil's points and roads, linking each road's two points with edges in both directions
 * weighted by straight-line distance. dijkstra resets every vertex, searches that map and returns
 * the route as names joined by ';', and getPath parses those names into floats for segment
 * drawing. initDemoData must run before any query, and each query overwrites the vertex state left
 * by the previous one.
 */
package cn.com.vellera.util;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.PriorityQueue;

/**
 * 最短路径计算工具类
 */
public class PathFindUtil {
    /**
     * Stored as a double in Vertex.dist to mark a vertex not yet reached.
     */
    public static int INFINITY = Integer.MAX_VALUE;

    public static Map<String, Vertex> vertexMap = new HashMap<String, Vertex>();

    /**
     * Single Source Shortest Path algorithm
     * 
     * @param startName
     * @param endName
     * @return 以";"分隔的路径点，找不到时为null
     */
    public static String dijkstra(String startName, String endName) {
        PriorityQueue<Vertex> pq = new PriorityQueue<Vertex>();
        ArrayList<String> pathList = new ArrayList<String>();
        if (vertexMap == null || vertexMap.size() == 0) {
            return null;
        }
        Vertex start = vertexMap.get(startName);
        if (start == null) {
            return null;
        }
        // Clears the dist, prev and scratch left by the previous query, since vertices are shared
        // between calls.
        for (Vertex vertex : vertexMap.values()) {
            vertex.reset();
        }
        start.dist = 0;
        // 起始点从表中移除，单独放入队列（入队后放回）
        vertexMap.remove(startName);
        pq.add(start);
        pq.addAll(vertexMap.values());// Set<Vertex>
        vertexMap.put(startName, start);
        int seenNum = 0;
        // seenNum counts settled vertices; once all of them are settled no distance can improve,
        // so the loop stops.
        while (!pq.isEmpty() && seenNum < vertexMap.size()) {
            Vertex v = pq.remove();
            pathList.add(v.name);
            if (v.name.equals(endName)) {// 到达目标点后跳出循环，输出路径名
                // An unreached target keeps dist INFINITY and yields null, and a target equal to
                // the start has no prev and also yields null.
                if (v.dist < INFINITY && v.prev != null) {
                    Vertex vTemp = v.prev;
                    String result = v.name;
                    // Walks prev links back from the target, prepending each name until the start
                    // is reached; e.g. start A and target C via B yield A;B;C.
                    while ((vTemp.name != null) && (startName != null) && (!vTemp.name.equals(startName))) {
                        result = vTemp.name + ";" + result;
                        vTemp = vTemp.prev;
                    }
                    result = vTemp.name + ";" + result;
                    return result;
                } else {
                    return null;
                }
            }
            // Setting scratch to 1 marks the vertex settled and counts it exactly once in seenNum
            // before its edges are relaxed.
            if (v.scratch == 0) {
                v.scratch = 1;
                seenNum = seenNum + 1;
                for (Edge e : v.adj) {
                    Vertex w = e.dest;
                    double v_to_w = e.cost;
                    if (w != null && v != null) {
                        if (w.dist > v.dist + v_to_w) {
                            w.dist = v.dist + v_to_w;
                            w.prev = v;
                            // PriorityQueue does not reorder when a key changes, so the vertex is
                            // removed and re-added to move it to its new position.
                            pq.remove(w);
                            pq.add(w);
                        }
                    } else {
                        System.out.println("<<<<w==null||v==null");
                    }
                }
            }
        }

        // Reached only when the target was never polled; prints and drains the leftover vertices.
        while (pq.peek() != null) {

            System.out.println("<<<" + pq.poll());
        }
        return null;
    }

    /**
     * 获取两点间的街道路径
     * 
     * @param node1
     * @param node2
     * @return
     */
    public static float[] getPath(String node1, String node2) {
        String pathString = PathFindUtil.dijkstra(node1, node2);
        float[] paths = null;
        if (pathString == null) {
            return paths;
        } else {

            String[] points = pathString.split(";");
            // Lays the route out as x1,y1,x2,y2 groups, with each point after the first written
            // twice so it ends one segment and starts the next. For 3 points the 10 floats are p0
            // p1 p1 p2 p2, giving segments p0-p1 and p1-p2 plus a trailing copy of p2.
            paths = new float[points.length * 4 - 2];
            for (int i = 0; i < points.length; i++) {
                // Each name must be two numbers separated by a comma; anything else throws during
                // parsing.
                String[] temp = points[i].split(",");
                if (i > 0) {
                    paths[4 * i - 2] = Float.parseFloat(temp[0]);
                    paths[4 * i - 1] = Float.parseFloat(temp[1]);
                }
                paths[4 * i] = Float.parseFloat(temp[0]);
                paths[4 * i + 1] = Float.parseFloat(temp[1]);
            }
            return paths;
        }
    }

    // Represents a vertex in the graph, ordered by dist.
    static class Vertex implements Comparable<Vertex> {
        public List<Edge> adj;
        public double dist;
        public Vertex prev;
        public int scratch;
        public String name;
        public boolean visited;

        public Vertex(String nm) {
            name = nm;
            adj = new ArrayList<Edge>();
            reset();
        }

        public void reset() {
            visited = false;
            dist = INFINITY;
            prev = null;
            scratch = 0;
        }

        @Override
        public int compareTo(Vertex other) {
            double otherDist = other.dist;
            return dist < otherDist ? -1 : dist > otherDist ? 1 : 0;
        }
    }

    // Represents an edge in the graph.
    static class Edge {
        public Vertex dest; // Second vertex in Edge
        public double cost; // Edge cost

        public Edge(Vertex d, double c) {
            dest = d;
            cost = c;
        }
    }

    /**
     * 初始化地图数据
     */
    public static void initDemoData() {
        String[] points = PathUtil.getPoints();
        for (int i = 0; i < points.length; i++) {
            String point = points[i];
            // Each point name becomes a vertex keyed by the same string, so road endpoints must
            // match these names exactly to be found below.
            vertexMap.put(point, new Vertex(point));
        }
        ArrayList<HashMap<Integer, String>> list = PathUtil.getRoads();
        for (HashMap<Integer, String> hashMap : list) {
            String point1 = hashMap.get(1);
            String point2 = hashMap.get(2);

            String[] a = point1.split(",");
            String[] b = point2.split(",");

            int a1 = Integer.parseInt(a[0]);
            int a2 = Integer.parseInt(a[1]);
            int b1 = Integer.parseInt(b[0]);
            int b2 = Integer.parseInt(b[1]);
            // Euclidean distance truncated to int: 0,0 to 3,4 gives 5.
            int dis = (int) Math.sqrt(((b1 - a1) * (b1 - a1) + (b2 - a2) * (b2 - a2)));

            Vertex v1 = vertexMap.get(point1);
            Vertex v2 = vertexMap.get(point2);

            // 创建边并添加到点中, 无向图两点间可相互到达，故添加两次
            Edge e1 = new Edge(v2, dis);
            // A road endpoint missing from the point list leaves that direction without an edge
            // and only prints a message.
            if (v1 != null && v1.adj != null && e1 != null) {
                v1.adj.add(e1);
            } else {
                System.out.println("<<<v1==null||v1.adj==null||e12==null");
            }

            Edge e2 = new Edge(v1, dis);
            if (v2 != null && v2.adj != null && e2 != null) {
                v2.adj.add(e2);
            } else {
                System.out.println("<<<v2==null||v2.adj==null||e21==null");
            }
        }
    }

    /**
     * Quick Test.
     * 
     * @param args
     */
    public static void main(String[] args) {
        initDemoData();
        // Builds the graph and runs one query, discarding the result.
        PathFindUtil.dijkstra("750,916", "902,250");
    }
}
