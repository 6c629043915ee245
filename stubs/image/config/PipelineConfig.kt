// Stand-in for Fresco's pipeline config (renamed into image.config): the type only.
package image.config

class PipelineConfig
