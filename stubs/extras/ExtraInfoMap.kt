// Stand-in for Fresco's producer extra-info map (renamed): the type only.
package extras

class ExtraInfoMap
