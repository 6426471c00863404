/*
 * Holds a light rig preset, a direction and three angles as set at construction; the fields are
 * private and nothing here reads them.
 */
package unnamed;

public final class LightRig {

    private String preset;
    private String direction;
    private Integer latitude;
    private Integer longitude;
    private Integer revolution;

    public LightRig(String preset, String direction, Integer latitude, Integer longitude, Integer revolution) {
        this.preset = preset;
        this.direction = direction;
        this.latitude = latitude;
        this.longitude = longitude;
        this.revolution = revolution;
    }

}
