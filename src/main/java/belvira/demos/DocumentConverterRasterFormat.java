/*
 * A mutable value holder describing one raster output choice: a display name, the raster format,
 * bits per pixel and a file extension. `toString` builds the label shown wherever this object is
 * listed.
 */
package belvira.demos;

import belvira.RasterImageFormat;

public class DocumentConverterRasterFormat {
	private String _friendlyName;
	private RasterImageFormat _rasterImageFormat;
	private int _bitsPerPixel;
	private String _extension;

	/**
	 * Leaves all references null and bits per pixel 0 until the setters fill them.
	 */
	public DocumentConverterRasterFormat() {
		
	}
	
	public DocumentConverterRasterFormat(String friendlyName, RasterImageFormat rasterImageFormat, int bitsPerPixel, String extension) {
		_friendlyName = friendlyName;
		_rasterImageFormat = rasterImageFormat;
		_bitsPerPixel = bitsPerPixel;
		_extension = extension;
	}

	public String getFriendlyName() {
		return _friendlyName;
	}

	public void setFriendlyName(String friendlyName) {
		_friendlyName = friendlyName;
	}
	
	public RasterImageFormat getRasterImageFormat() {
		return _rasterImageFormat;
	}

	public void setRasterImageFormat(RasterImageFormat rasterImageFormat) {
		_rasterImageFormat = rasterImageFormat;
	}


	public int getBitsPerPixel() {
		return _bitsPerPixel;
	}

	public void setBitsPerPixel(int bitsPerPixel) {
		_bitsPerPixel = bitsPerPixel;
	}

	public String getExtension() {
		return _extension;
	}

	public void setExtension(String extension) {
		_extension = extension;
	}

	@Override
	public String toString() {
		// With name "Scan" and extension "tif" this gives "Scan (TIF)"; a null or empty extension
		// gives the name alone, which may itself be null.
		if (getExtension() != null && !getExtension().equals(""))
			return String.format("%s (%s)", getFriendlyName(), getExtension().toUpperCase());

		return getFriendlyName();
	}
}
