-- Stand-in (stubs/) for the company's XMPP server: the configuration of Debian's prosody that the
-- Chat and Messenger connections sign in to. The stand-in server (stubs/server, XmppRobot) starts
-- it when nothing listens on port 5222 of its address, with XMPP_IP (that address) and XMPP_DATA (a
-- fresh data folder, where it writes an account per user of stubs/data.json and the robot's).
-- The XMPP domain is the one the app's JIDs name; the host names the app connects to
-- (xmpp.example, chat.messenger.example) reach this address through stubs/hosts.
run_as_root = true
pidfile = ENV_XMPP_DATA .. "/prosody.pid"
data_path = ENV_XMPP_DATA
log = { info = "*console" }
interfaces = { ENV_XMPP_IP }
c2s_ports = { 5222 }

modules_enabled = { "roster", "saslauth", "tls", "disco", "ping" }
-- No server-to-server; a message to a user who is not signed in is refused, not kept.
modules_disabled = { "s2s", "s2s_auth_certs", "offline" }

authentication = "internal_plain"
-- Chat and Messenger require TLS (the certificate below, which the tests trust through
-- stubs/tls/truststore.p12) and sign in with SASL PLAIN; the tests' peers and the robot sign in without TLS.
c2s_require_encryption = false
allow_unencrypted_plain_auth = true
certificates = ENV_XMPP_DATA
ssl = { certificate = ENV_XMPP_STUBS .. "/prosody/xmpp.crt", key = ENV_XMPP_STUBS .. "/prosody/xmpp.key" }

VirtualHost "203.0.113.10"

Component "conference.203.0.113.10" "muc"
