// Stand-ins for Jackson's property annotations under their renamed names: ViewTagHolder = @JsonProperty,
// AdditionalPropertiesMarker = @JsonIgnore, AnyPropertyGetter / AnyPropertySetter = @JsonAnyGetter / @JsonAnySetter.
package annotations

annotation class ViewTagHolder(val value: String)

annotation class AdditionalPropertiesMarker

annotation class AnyPropertyGetter

annotation class AnyPropertySetter
