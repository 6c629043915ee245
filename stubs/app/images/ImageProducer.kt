// Stand-in for a renamed Fresco interface (app.images.ImageProducer): the type only.
package app.images

interface ImageProducer
