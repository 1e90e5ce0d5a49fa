/*
 * Holds the result of rendering a map view: the view it came from, the image MIME type, and either
 * the image bytes or a URL where the image can be fetched. Each constructor sets only one of the
 * two, so the other getter returns null.
 */
package com.zalberio.midev.mapping.service;

import com.zalberio.midev.feature.MapView;

public class RenderedMap {
    private MapView m_mapView;
    private byte[] m_image;
    private String m_imageMimeType;
    private String m_imageURL;

    /**
     * Image bytes are supplied directly here, so getImageURL returns null for objects built this
     * way.
     */
    public RenderedMap(MapView mapView, String imageMimeType, byte[] image)
    {
        m_mapView = mapView;
        m_imageMimeType = imageMimeType;
        m_image = image;
    }

    /**
     * The image is referenced by URL here, so getImage returns null for objects built this way.
     */
    public RenderedMap(MapView mapView, String imageMimeType, String imageURL)
    {
        m_mapView = mapView;
        m_imageMimeType = imageMimeType;
        m_imageURL = imageURL;
    }

    public MapView getMapView() {
        return m_mapView;
    }

    public byte[] getImage() {
        return m_image;
    }

    public String getImageMimeType() {
        return m_imageMimeType;
    }

    public String getImageURL() {
        return m_imageURL;
    }
}
