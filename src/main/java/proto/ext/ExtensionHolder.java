/*
 * Declares extensions as static constants built at class initialization, and registerAllExtensions
 * adds every one of them to a caller-supplied registry. Each constant ties a containing descriptor
 * or options type to a field number, a field type and a value class, with ExtensionTarget as the
 * value class for all but two. Field 150 is reused across MethodDef, FieldOptions,
 * ProtoFunctionDescriptor, MessageDef, EnumOptions, FieldDef, ServiceDef and EnumDef. MessageDef
 * also gets fields 151, 152 and 153, and MessageOptions carries an int32 at 151.
 */
package proto.ext;

import descriptors.MessageOptions;
import descriptors.MessageDef;
import descriptors.ServiceDef;
import descriptors.EnumDef;
import descriptors.FieldDef;
import descriptors.OneofDef;
import descriptors.ExtensionTarget;
import descriptors.MethodDef;
import descriptors.FieldOptions;
import descriptors.EnumOptions;
import descriptors.ProtoFunctionDescriptor;

import extensions.FieldType;
import extensions.Extension;
import extensions.ExtensionFactory;
import extensions.ExtensionRegistry;

/**
 * Has only static members and no instance state.
 */
public abstract class ExtensionHolder {
  // int32 extension of MessageOptions with field number 151.
  public static final Extension int32Extension =
      ExtensionFactory.newExtension(
          MessageOptions.DEFAULT_INSTANCE, 0, null, 151, FieldType.INT32, Integer.class);

  /**
   * MethodDef gets an ExtensionTarget message at field 150.
   */
  public static final Extension firstMessageExtension =
      ExtensionFactory.newMessageExtension(
          MethodDef.DEFAULT_INSTANCE, ExtensionTarget.DEFAULT_INSTANCE, 150, FieldType.MESSAGE, ExtensionTarget.class);

  /**
   * Same ExtensionTarget payload and field 150, attached to FieldOptions.
   */
  public static final Extension secondMessageExtension =
      ExtensionFactory.newMessageExtension(
          FieldOptions.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * ExtensionTarget message at field 150 on ProtoFunctionDescriptor.
   */
  public static final Extension thirdMessageExtension =
      ExtensionFactory.newMessageExtension(
          ProtoFunctionDescriptor.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * First of four MessageDef extensions; the other three use 151, 152 and 153, so no number
   * repeats on this container.
   */
  public static final Extension fourthMessageExtension =
      ExtensionFactory.newMessageExtension(
          MessageDef.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * MessageDef at 152, with the same ExtensionTarget payload as the one at 150.
   */
  public static final Extension fifthMessageExtension =
      ExtensionFactory.newMessageExtension(
          MessageDef.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          152,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * MessageDef at 153, again carrying ExtensionTarget.
   */
  public static final Extension sixthMessageExtension =
      ExtensionFactory.newMessageExtension(
          MessageDef.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          153,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * Built with newExtension instead of newMessageExtension: OneofDef's default instance is passed
   * twice and OneofDef is the value class, at field 151 on MessageDef.
   */
  public static final Extension seventhMessageExtension =
      ExtensionFactory.newExtension(
          MessageDef.DEFAULT_INSTANCE,
          OneofDef.DEFAULT_INSTANCE,
          OneofDef.DEFAULT_INSTANCE,
          151,
          FieldType.MESSAGE,
          OneofDef.class);

  /**
   * ExtensionTarget at field 150 on EnumOptions, a separate container from EnumDef below.
   */
  public static final Extension enumExtension =
      ExtensionFactory.newMessageExtension(
          EnumOptions.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * ExtensionTarget at 150 on FieldDef, a separate container from FieldOptions above.
   */
  public static final Extension eighthMessageExtension =
      ExtensionFactory.newMessageExtension(
          FieldDef.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * ExtensionTarget at 150 on ServiceDef.
   */
  public static final Extension ninthMessageExtension =
      ExtensionFactory.newMessageExtension(
          ServiceDef.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * ExtensionTarget at 150 on EnumDef.
   */
  public static final Extension tenthMessageExtension =
      ExtensionFactory.newMessageExtension(
          EnumDef.DEFAULT_INSTANCE,
          ExtensionTarget.DEFAULT_INSTANCE,
          150,
          FieldType.MESSAGE,
          ExtensionTarget.class);

  /**
   * Adds all twelve constants in declaration order, one call each; what a second call on the same
   * registry does depends on the registry's add.
   */
  public static void registerAllExtensions(ExtensionRegistry registry) {
    registry.add(int32Extension);
    registry.add(firstMessageExtension);
    registry.add(secondMessageExtension);
    registry.add(thirdMessageExtension);
    registry.add(fourthMessageExtension);
    registry.add(fifthMessageExtension);
    registry.add(sixthMessageExtension);
    registry.add(seventhMessageExtension);
    registry.add(enumExtension);
    registry.add(eighthMessageExtension);
    registry.add(ninthMessageExtension);
    registry.add(tenthMessageExtension);
  }
}
