/*
 * Defines the service's error types as subclasses of CognitoSyncException, which extends the
 * runtime's ServiceException. Each concrete exception can be created only through its nested
 * Builder, whose one setting is the message. build() hands the Builder to the private constructor,
 * which passes that message up to the base class. No builder sets a cause, so every exception made
 * this way has a null cause.
 */
package aws.sdk.kotlin.services.cognitosync.model

import aws.sdk.kotlin.runtime.ServiceException

/**
 * Open so the typed errors can extend it; TransformTest expects this exact class, not a subtype,
 * for error codes that map to no typed error.
 */
open class CognitoSyncException(message: String?, cause: Throwable? = null) : ServiceException(message, cause)

class NotAuthorizedException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    /**
     * An unset message stays null, and build() reads the message only once, while the exception is
     * constructed.
     */
    class Builder { var message: String? = null; fun build() = NotAuthorizedException(this) }
}

class InvalidConfigurationException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    class Builder { var message: String? = null; fun build() = InvalidConfigurationException(this) }
}

class InternalErrorException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    class Builder { var message: String? = null; fun build() = InternalErrorException(this) }
}

class TooManyRequestsException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    class Builder { var message: String? = null; fun build() = TooManyRequestsException(this) }
}

class InvalidParameterException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    class Builder { var message: String? = null; fun build() = InvalidParameterException(this) }
}

class ResourceNotFoundException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    class Builder { var message: String? = null; fun build() = ResourceNotFoundException(this) }
}

class ResourceConflictException private constructor(builder: Builder) : CognitoSyncException(builder.message) {
    class Builder { var message: String? = null; fun build() = ResourceConflictException(this) }
}
