// Stand-in for the SDK's geometry factory: points, line strings and polygons in one spatial reference.
package com.zalberio.midev.geometry.impl;

import com.zalberio.midev.geometry.DirectPosition;
import com.zalberio.midev.geometry.Envelope;
import com.zalberio.midev.geometry.GeometryType;
import com.zalberio.midev.geometry.ICurveSegment;
import com.zalberio.midev.geometry.ILineString;
import com.zalberio.midev.geometry.IPoint;
import com.zalberio.midev.geometry.IPolygon;
import com.zalberio.midev.geometry.SpatialInfo;

/**
 * Creates geometries in one spatial reference.
 */
public class GeometryFactory
{
    private final SpatialInfo m_spatialInfo;

    /**
     * Constructor
     * @param spatialInfo the spatial reference of the geometries made.
     */
    public GeometryFactory(SpatialInfo spatialInfo)
    {
        m_spatialInfo = spatialInfo;
    }

    /**
     * @param position the position, copied.
     * @return a new point.
     */
    public IPoint newPoint(DirectPosition position)
    {
        return new Point(position.getCopy());
    }

    /**
     * @param positions the vertices.
     * @return a new line string.
     */
    public ILineString newLineString(DirectPositionArray positions)
    {
        return new LineString(positions);
    }

    /**
     * @param positions the vertices.
     * @param type the kind of curve; a line string is the one kind.
     * @return a new curve.
     */
    public ILineString newCurve(DirectPositionArray positions, GeometryType type)
    {
        return new LineString(positions);
    }

    /**
     * @param exterior the closed ring.
     * @return a new polygon.
     */
    public IPolygon newPolygon(ICurveSegment exterior)
    {
        return new Polygon(exterior);
    }

    private final class Point implements IPoint
    {
        private final DirectPosition m_position;

        private Point(DirectPosition position)
        {
            m_position = position;
        }

        @Override
        public DirectPosition getDirectPosition()
        {
            return m_position.getCopy();
        }

        @Override
        public Envelope getEnvelope()
        {
            return new Envelope(m_position, m_position, m_spatialInfo);
        }
    }

    private final class LineString implements ILineString, ICurveSegment
    {
        private final DirectPositionArray m_positions;

        private LineString(DirectPositionArray positions)
        {
            m_positions = positions;
        }

        @Override
        public ICurveSegment getCurveSegment(int index)
        {
            if (index != 0)
            {
                throw new IndexOutOfBoundsException(index);
            }
            return this;
        }

        @Override
        public Envelope getEnvelope()
        {
            Envelope envelope = new Envelope(m_spatialInfo);
            m_positions.forEach(envelope::extend);
            return envelope;
        }
    }

    private static final class Polygon implements IPolygon
    {
        private final ICurveSegment m_exterior;

        private Polygon(ICurveSegment exterior)
        {
            m_exterior = exterior;
        }

        @Override
        public Envelope getEnvelope()
        {
            return m_exterior.getEnvelope();
        }
    }
}
