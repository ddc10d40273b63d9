package com.galnevel.core.api;

// Marker interface
public interface ApiMarker {
    // Does not contain any methods
}
