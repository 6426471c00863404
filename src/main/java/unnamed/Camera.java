/*
 * Plain holder for a camera preset, field of view and latitude, longitude and revolution angles;
 * every field is public and may be null.
 */
package unnamed;

public final class Camera {

    public String preset;
    public Integer fov;
    public Integer latitude;
    public Integer longitude;
    public Integer revolution;

    public Camera(String preset, Integer fov, Integer latitude, Integer longitude, Integer revolution) {
        this.preset = preset;
        this.fov = fov;
        this.latitude = latitude;
        this.longitude = longitude;
        this.revolution = revolution;
    }

}
