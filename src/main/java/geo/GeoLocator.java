package geo;

/** Finds the country of an IP address. */
public interface GeoLocator {
    String lookupCountry(String ip);
}
