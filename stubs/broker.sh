#!/usr/bin/env bash
# Starts Debian's RabbitMQ broker on this machine with the user that mynatsclient's BuildConfig names.
set -e
rabbitmqctl status > /dev/null 2>&1 || service rabbitmq-server start
timeout 120 rabbitmqctl await_startup
rabbitmqctl add_user admin YOUR_PASSWORD 2>/dev/null || true
rabbitmqctl set_permissions -p / admin ".*" ".*" ".*"
