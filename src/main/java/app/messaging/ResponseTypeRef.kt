package app.messaging

import app.lookup.LookupResponse
import com.fasterxml.jackson.core.type.TypeReference

/**
 * A concrete subclass keeps LookupResponse as the type argument at runtime.
 */
class ResponseTypeRef : TypeReference<LookupResponse>()
