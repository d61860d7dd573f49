/*
 * Converts between SentryApi and RemotePermissionsProto by encoding each protected name as UTF-8
 * bytes and decoding them back; a null permissions array reads as an empty set, and duplicate
 * names collapse into one.
 */
package io.appmetrica.analytics.remotepermissions.impl

import io.appmetrica.analytics.coreapi.internal.data.ProtobufConverter

class RemotePermissionsProtobufConverter() : ProtobufConverter<SentryApi, RemotePermissionsProto> {

    override fun fromModel(model: SentryApi): RemotePermissionsProto {
        val proto = RemotePermissionsProto()
        proto.permissions = model.protectedNames.map { name -> name.toByteArray(Charsets.UTF_8) }.toTypedArray()
        return proto
    }

    override fun toModel(proto: RemotePermissionsProto): SentryApi =
        SentryApi(protectedNames = proto.permissions?.map { String(it, Charsets.UTF_8) }?.toSet() ?: emptySet())
}
