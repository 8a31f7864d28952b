namespace java com.didi.chuxing.festore.rocket

struct RTLineInfo {
  1: string key,
  2: map<string, string> field_value_map
}

struct RTMultiSetRequest {
  1: i8 version,
  2: string ip,
  3: string caller1,
  4: string caller2,
  5: string caller3,
  6: string table,
  7: list<RTLineInfo> lines
}

struct RTKeyInfo {
  1: string key,
  2: map<string, string> fields
}

struct RTMultiSetResponse {
  1: list<RTKeyInfo> keys
}

service RTProxyThriftServerInterface {
  RTMultiSetResponse mset(1: RTMultiSetRequest req)
}
