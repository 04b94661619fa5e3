package com.zenlabex.jp.bmc.p2jrc.keyboard;

/**
 * This class represents a virtual keyboard key image.
 */
public class KeyboardFace {

    // The name of the current key image.
    protected String m_imageName;

    // The localization ID of the image.
    protected int m_resourceId;

    /**
     * Creates a KeyboardFace object with the provided arguments.
     *
     * @param image_name - name of the image.
     * @param resource_id - identifier of the current image.
     */
    public KeyboardFace(String image_name, int resource_id) {
        // The image name is later placed between the image directory and the extension to build
        // the file path.
        m_imageName = image_name;
        m_resourceId = resource_id;
    }

    /**
     * Returns the image name.
     *
     * @return the image name.
     */
    public String getImageName() {
        return m_imageName;
    }

    /**
     * Returns the image resource number.
     *
     * @return the image resource number.
     */
    public int getResourceId() {
        return m_resourceId;
    }

    /**
     * Returns the image ID.
     *
     * @return the image ID.
     */
    public int getFaceId() {
        // Returns 0 for every face.
        return 0;
    }
}
